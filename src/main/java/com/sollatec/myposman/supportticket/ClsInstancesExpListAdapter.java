/*
 * Backs the support instance list with one group per GroupItems row, showing the contacted-to name
 * and contact date. Each group has exactly one child, which shows the matching SupportInstances
 * entry: mode, supporter, status and discussion. Group and child views are inflated anew on every
 * call rather than reusing convertView.
 */
package com.sollatec.myposman.supportticket;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ClsInstancesExpListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private ArrayList<GroupItems> arylst_GroupSupportCaseDetails;

    /**
     * The third argument is accepted but not stored.
     */
    ClsInstancesExpListAdapter(Context mContext, ArrayList<GroupItems> arylst_GroupSupportCaseDetails, ClsFragSupportTicketDetails regionFragments) {
        this.mContext = mContext;
        this.arylst_GroupSupportCaseDetails = arylst_GroupSupportCaseDetails;
    }

    @Override
    public int getGroupCount(){
        // Group count follows the list built by the fragment's executeCode, one per instance.
        return arylst_GroupSupportCaseDetails.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, so childPosition is always 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return arylst_GroupSupportCaseDetails.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each GroupItems holds the full instance list, so element 0's list indexed by group
        // position gives that group's instance; e.g. group 2 gets instance 2.
        return arylst_GroupSupportCaseDetails.get(0).getSupportInstances().get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItems groupItems = (GroupItems) this.getGroup(groupPosition);
        // A new row is inflated on every call; convertView is never reused.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.row_group_viewsupportticket, parent, false);
        TextView heading = (TextView) convertView.findViewById(R.id.txt_groupheader);
        TextView txt_group_date = (TextView) convertView.findViewById(R.id.txt_group_date);
        try {
            heading.setText(groupItems.getContactTo());
            // Reformats the contact time, e.g. "dd/MM/yyyy hh:mm aa" input becomes "dd MMM yyyy
            // hh:mm aa", upper-cased; a parse failure leaves the layout's default date text.
            SimpleDateFormat formatterDf =new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
            SimpleDateFormat formatterDto= new SimpleDateFormat("dd MMM yyyy hh:mm aa");

            try {
                txt_group_date.setText(formatterDto.format(formatterDf.parse(groupItems.getContactOn())).toUpperCase());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflated anew each time; the holder only groups this call's lookups and is not attached
        // to the view.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.row_supportticket_instace_child, parent, false);
        IntanceChildViewHolder holder = new IntanceChildViewHolder(convertView);
        holder.supportCaseDetails = (ViewTicketItems.SupportInstances) this.getChild(groupPosition, childPosition);
        try {
            holder.txt_support_mode.setText(holder.supportCaseDetails.getSupportMode());
            holder.txt_supportby.setText(holder.supportCaseDetails.getSupportedBy());
            holder.txt_supprtstatus.setText(holder.supportCaseDetails.getInstanceSupportStatus());
            // The discussion is appended after a bold heading and two line breaks, then parsed as
            // HTML. Any failure is swallowed, leaving the layout defaults.
            String strInd = "<b>Case Discussion : </b><br><br>" + holder.supportCaseDetails.getDiscussion();
            holder.txt_Discussion.setText(Html.fromHtml(strInd));
        } catch (Exception e) {
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Looks up the four child text views once per inflated row and holds the instance being shown.
     */
    public class IntanceChildViewHolder {
        TextView txt_support_mode;
        TextView txt_supportby;
        TextView txt_supprtstatus;
        TextView txt_Discussion;
        ViewTicketItems.SupportInstances supportCaseDetails;

        IntanceChildViewHolder(View childView) {
            txt_support_mode = childView.findViewById(R.id.txt_support_mode);
            txt_supportby = childView.findViewById(R.id.txt_supportby);
            txt_supprtstatus = childView.findViewById(R.id.txt_supprtstatus);
            txt_Discussion = childView.findViewById(R.id.txt_Discussion);
        }
    }
}

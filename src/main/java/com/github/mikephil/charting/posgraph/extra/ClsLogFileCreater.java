/*
 * Writes a message to a text log file on a background thread. WriteData passes the message and a
 * name prefix to an AsyncTask on the shared thread pool. The task creates the audit folder under
 * external storage if it is missing. It then writes to a file named from the prefix and the
 * current time to the millisecond.
 */
package com.github.mikephil.charting.posgraph.extra;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClsLogFileCreater {

    public void WriteData(String strmsg,String Controllername) {
        new SaveLogAsyncTaskOnlyLog(strmsg,Controllername).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SaveLogAsyncTaskOnlyLog extends AsyncTask<Void, Void, String> {
        String strmsg = "";
        String Controllername = "";

        private SaveLogAsyncTaskOnlyLog(String strmsg,String Controllername) {
            this.strmsg = strmsg;
            this.Controllername = Controllername;
        }

        @Override
        protected final String doInBackground(Void... voids) {
            try {
                Calendar calendar = Calendar.getInstance();

                File root = new File(Environment.getExternalStorageDirectory(), "/FoodMarshal/Analytics/Analytics_Audit_file/");

                if (!root.exists()) {
                    // The result of mkdirs is not checked; if the folder still does not exist, the
                    // FileWriter below throws and the catch handles it.
                    root.mkdirs();
                }

                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss.SSS");
                String currentDateandTime = sdf.format(calendar.getTime());

                // Because the name includes milliseconds, the append mode only matters when two
                // calls with the same prefix fall in the same millisecond.
                File logFile = new File(root,  Controllername+"_" +currentDateandTime + ".txt");
                FileWriter writer = new FileWriter(logFile, true);
                writer.append(strmsg);
                writer.flush();
                writer.close();
            } catch (Exception exc) {
                // On any failure the message is dropped and only the stack trace is printed.
                exc.printStackTrace();
            }
            return null;
        }
    }
}

/*
 * Registers the device's Firebase token with an Azure Notification Hub each time the service
 * handles an intent, making both a native registration and a template registration named
 * messageTemplate under the same tags. Restaurant users are tagged with their user id plus one
 * R-prefixed tag per mapped restaurant, and their native registration id is saved in the session.
 * Other users are tagged with their user id alone. Any exception is printed and dropped, so a
 * failed registration is not retried here.
 */
package com.sollatec.myposman.home;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.pref_session.SessionManager;

public class DishCoFCMRegistrationIntent extends IntentService {

    private static final String TAG = "RegIntentService";

    public SessionManager mSession;

    private String strUserDataForHub = "";

    /**
     * IntentService subclasses need a public no-argument constructor so the system can instantiate
     * them; TAG names the worker thread.
     */
    public DishCoFCMRegistrationIntent() {
        super(TAG);
    }

    public DishCoFCMRegistrationIntent(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // onHandleIntent runs on the IntentService worker thread, one intent at a time, so the hub
        // calls below stay off the UI thread.
        registerDeviceWithFCM();
    }

    private void registerDeviceWithFCM() {
        try {
            mSession = new SessionManager(getApplicationContext());
            // If the mapped-restaurant list is empty the tag string stays empty; otherwise user id
            // 42 with restaurants 7 and 9 gives "42,R7,R9".
            StringBuilder strTagsList = new StringBuilder();
            String firebaseId = FirebaseInstanceId.getInstance().getToken();
            NotificationHub hub = new NotificationHub(ClsCommons.AZUREPUSHNOTIFHUB_NAME,
                    ClsCommons.AZUREPUSHNOTIFHUB_CNXSTRING, this);
            if (mSession.iSResto()) {
                // The session's mapped-restaurant list is also published into the shared global
                // properties for other code to read.
                ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList = mSession.getRestaurantListMappedUser();
                if (!ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.isEmpty()) {
                    // Tags: the user id followed by ",R<restaurantId>" for each mapped restaurant
                    strTagsList = new StringBuilder(mSession.getDetails("UserId"));
                    for (int i = 0; i < ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.size(); i++) {
                        strTagsList.append(",R").append(ClsGlobalProperties.getInstance().lstglb_MappedRestaurantArrayList.get(i).getRestaurantId());
                    }
                }
                String regID = hub.register(firebaseId, strTagsList.toString().trim()).getRegistrationId();
                // The hub fills each $(name) placeholder from the properties sent with a template
                // push, and sound takes the value of the default property.
                String templateBodyFCM = "{\"data\":{\"message\":\"$(message)\",\"restaurantname\":\"$(restaurantname)\",\"campaignflag\":\"$(campaignflag)\",\"campaignid\":\"$(campaignid)\",\"promoid\":\"$(promoid)\",\"imageflage\":\"$(imageflage)\",\"imagename\":\"$(imagename)\",\"restaurantid\":\"$(restaurantid)\",\"couponid\":\"$(couponid)\",\"tag\":\"$(tag)\",\"username\":\"$(username)\",\"flag\":\"$(flag)\",\"fromid\":\"$(fromid)\",\"city\":\"$(city)\",\"profileimage\":\"$(profileimage)\",\"chatType\":\"$(chatType)\",\"complete\":\"$(complete)\",\"sound\":\"$(default)\"}, \"collapse_key\":\"$(collapse_key)\"}";
                // The same push token and tags are reused, so template pushes reach the same
                // tag set.
                hub.registerTemplate(firebaseId, "messageTemplate", templateBodyFCM, strTagsList.toString().trim());
                // Only this branch stores the native registration id; the non-restaurant branch
                // discards it.
                mSession.setFCMRegID(regID);
            } else {
                String regID = hub.register(firebaseId, mSession.getDetails("UserId")).getRegistrationId();
                String templateBodyFCM = "{\"data\":{\"message\":\"$(message)\",\"restaurantname\":\"$(restaurantname)\",\"campaignflag\":\"$(campaignflag)\",\"campaignid\":\"$(campaignid)\",\"promoid\":\"$(promoid)\",\"imageflage\":\"$(imageflage)\",\"imagename\":\"$(imagename)\",\"restaurantid\":\"$(restaurantid)\",\"couponid\":\"$(couponid)\",\"tag\":\"$(tag)\",\"username\":\"$(username)\",\"flag\":\"$(flag)\",\"fromid\":\"$(fromid)\",\"city\":\"$(city)\",\"profileimage\":\"$(profileimage)\",\"chatType\":\"$(chatType)\",\"complete\":\"$(complete)\",\"sound\":\"$(default)\"}, \"collapse_key\":\"$(collapse_key)\"}";
                hub.registerTemplate(firebaseId, "messageTemplate", templateBodyFCM, mSession.getDetails("UserId"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

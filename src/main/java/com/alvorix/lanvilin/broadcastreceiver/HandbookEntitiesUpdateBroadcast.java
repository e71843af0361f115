/*
 * Sends and receives a broadcast that signals a change to handbook entities, with an entity type
 * and an entity id as int extras. The action is the class's simple name, and the sender and
 * getIntentFilter both use that one string, so a receiver registered with this filter matches what
 * sendUpdateHandbookList sends.
 */
package com.alvorix.lanvilin.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HandbookEntitiesUpdateBroadcast extends CommonBroadcastReceiver {

    public static final String INTENT_BROADCAST_HANDBOOKLIST_UPDATE = HandbookEntitiesUpdateBroadcast.class
            .getSimpleName();

    /**
     * Extra key names; the int parameters of sendUpdateHandbookList share these names, so the
     * method must qualify them with the class name to reach the keys.
     */
    public static final String entityTypeName = "entityTypeName";

    public static final String entityId = "entityId";

    public static void sendUpdateHandbookList(Context context,
                                              int entityTypeName,
                                              int entityId) {
        Intent intent = new Intent(INTENT_BROADCAST_HANDBOOKLIST_UPDATE);
        intent.putExtra(HandbookEntitiesUpdateBroadcast.entityTypeName, entityTypeName);
        intent.putExtra(HandbookEntitiesUpdateBroadcast.entityId, entityId);
        sendUpdateHandbookList(context, intent);
    }

    /**
     * Sends the given intent unchanged and adds no action or extras, so callers of this overload
     * must set the action themselves for the filter to match.
     */
    public static void sendUpdateHandbookList(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter updateFieldListFilter = new IntentFilter(INTENT_BROADCAST_HANDBOOKLIST_UPDATE);
        return updateFieldListFilter;
    }
}

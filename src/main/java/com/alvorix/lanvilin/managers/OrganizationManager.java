package com.alvorix.lanvilin.managers;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper;
import com.alvorix.lanvilin.objects.response.OrganizationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hold a private SparseArray list with organizations which is sync
 * also contain another SparseArray list with organization which is sync but in Read Only mode,
 * contain string with organization IDs, for cases where need send organization Id
 * or get array of all organization which is Sync
 */
public class OrganizationManager extends CustomManager {

    private static OrganizationManager instance;
    private Context context;
    /**
     * -1 means no main organization; isMainOrganization tests for greater than -1.
     */
    private static int mainOrganizationID = -1;
    /**
     * Static maps created by the first getInstance; until then they are null, hence the null
     * checks in the static getters.
     */
    private static SparseArray<OrganizationEntity> sync_organizations;
    private static SparseArray<OrganizationEntity> readonly_organizations;
    /**
     * Comma-separated foIds with no trailing comma; an empty string when there are none.
     */
    private static String syncOrganizationIDsAsString = "";
    private static String readonlyOrganizationIDsAsString = "";

    /**
     * Initialize SparseArray objects, context, but leave empty List
     *
     * @param c Context
     */
    private OrganizationManager(Context c) {
        this.context = c;
        readonly_organizations = new SparseArray<OrganizationEntity>();
        sync_organizations = new SparseArray<OrganizationEntity>();
    }

    /**
     * Initializing instance
     *
     * @param c Context, for provide context to module
     * @return instance
     */
    public static OrganizationManager getInstance(Context c) {
        synchronized (OrganizationManager.class) {
            if (instance == null) {
                instance = new OrganizationManager(c);
            } else {
                // Each call replaces the stored context with c, and later reloads use it.
                instance.context = c;
            }
        }

        return instance;
    }

    /**
     * Method for reloading list, with organization which is sync
     */
    public void reloadOrganizationList() {
        {
            // Both maps are emptied first, so a reload fully replaces the previous state.
            readonly_organizations.clear();
            sync_organizations.clear();

            mainOrganizationID = OrganizationDBHelper.getMainOrganizationID(context.getContentResolver());
            Log.i(LOGTAG, "relaod main organization id:  " + mainOrganizationID);

            List<OrganizationEntity> tmpOrganizationEntities = OrganizationDBHelper.getSyncOrganizations(context.getContentResolver());
            Log.i(LOGTAG, "reload sync organization");
            if (tmpOrganizationEntities != null && tmpOrganizationEntities.size() > 0) {

                StringBuffer ids = new StringBuffer();
                for (OrganizationEntity oe : tmpOrganizationEntities) {
                    Log.d(LOGTAG, String.format("add sync organizarion %s, foId: %d, issync: %b, ismain: %b, readonly: %b", oe.getName(), oe.getFoId(), oe.isSync(), oe.isMajor(), oe.isReadOnly()));
                    // Keyed by foId, so a duplicate foId keeps only the last entity in the map but
                    // still appears twice in the string.
                    sync_organizations.put(oe.getFoId(), oe);
                    ids.append(oe.getFoId() + ",");
                }
                // The list is non-empty here, so there is always one trailing comma to drop:
                // "3,7," becomes "3,7".
                ids.delete(ids.length() - 1, ids.length());
                syncOrganizationIDsAsString = ids.toString();
            } else {
                syncOrganizationIDsAsString = "";
            }

            tmpOrganizationEntities = OrganizationDBHelper.getReadOnlyOrganizations(context.getContentResolver());
            Log.i(LOGTAG, "relaod readonly organization");
            if (tmpOrganizationEntities != null && tmpOrganizationEntities.size() > 0) {

                StringBuffer ids = new StringBuffer();
                for (OrganizationEntity oe : tmpOrganizationEntities) {
                    Log.d(LOGTAG, String.format("add readonly organizarion %s, foId: %d, issync: %b, ismain: %b, readonly: %b", oe.getName(), oe.getFoId(), oe.isSync(), oe.isMajor(), oe.isReadOnly()));
                    readonly_organizations.put(oe.getFoId(), oe);
                    ids.append(oe.getFoId() + ",");
                }
                // Same trailing-comma removal as for the sync list.
                ids.delete(ids.length() - 1, ids.length());
                readonlyOrganizationIDsAsString = ids.toString();
            } else {
                readonlyOrganizationIDsAsString = "";
            }
        }
    }

    /**
     * Return main organization identifier
     *
     * @return organization identifier
     */
    public static int getMainOrganizationID() {
        return mainOrganizationID;
    }
    
    /**
     * Return list with organization which are sync
     *
     * @return string with organization identifier
     */
    public static String getSyncOrganizationIDsAsString() {
        return syncOrganizationIDsAsString;
    }

    /**
     * Method that concat two organizations list (sync and readonly) and return merge string
     *
     * @return string with sync and readonly organisation identifiers
     */
    public static String getSyncReadOnlyOrganizationIDsAsString() {
        // Joins the non-empty parts only. For example, sync "3,7" and readonly "9" give "3,7,9",
        // and both empty give "".
        StringBuffer ids = new StringBuffer();
        if (syncOrganizationIDsAsString.length() > 0) {
            ids.append(syncOrganizationIDsAsString).append(",");
        }
        if (readonlyOrganizationIDsAsString.length() > 0) {
            ids.append(readonlyOrganizationIDsAsString).append(",");
        }
        if (ids.length() > 0) {
            ids.delete(ids.length() - 1, ids.length());
        }

        return ids.toString();
    }

    /**
     * Sync IDs come first, then readonly IDs, each group in SparseArray key order (ascending). On
     * an exception an empty list is returned.
     */
    public static List<Integer> getSyncReadOnlyOrganizationID() {
        List<Integer> orgIds = new ArrayList<Integer>();
        try {
            if (sync_organizations != null && sync_organizations.size() > 0) {
                for (int i = 0; i < sync_organizations.size(); i++) {
                    orgIds.add(sync_organizations.keyAt(i));
                }
            }
            if (readonly_organizations != null && readonly_organizations.size() > 0) {
                for (int i = 0; i < readonly_organizations.size(); i++) {
                    orgIds.add(readonly_organizations.keyAt(i));
                }
            }
        } catch (Exception e) {
            Log.e(LOGTAG, "error create sync and readonly organization list");
            orgIds.clear();
        }

        return orgIds;
    }
    
    /**
     * Check status organization
     *
     * @return Boolean value, where TRUE is some organization is sync
     */
    public static boolean isSyncOrganizations() {
        // False before the first getInstance or when no organization is sync.
        return sync_organizations != null && sync_organizations.size() > 0;
    }

    /**
     * Check status organization
     *
     * @return Boolean value, where TRUE is some organization is readonly
     */
    public static boolean isReadOnlyOrganizations() {
        return readonly_organizations != null && readonly_organizations.size() > 0;
    }

    public static boolean isMainOrganization() {
        return mainOrganizationID > -1;
    }
    
    public static boolean isOrganizationReadOnly(int organizationID) {
        Log.d(LOGTAG, "is organization readonly: "+organizationID);
        // Negative IDs, including the -1 "none" value, are never read-only.
        if (organizationID < 0) {
            return false;
        }
        return isReadOnlyOrganizations() && readonly_organizations.get(organizationID) != null;
    }
}

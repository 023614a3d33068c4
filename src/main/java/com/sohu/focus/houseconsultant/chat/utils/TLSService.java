package com.sohu.focus.houseconsultant.chat.utils;

/**
 * The IM account on this device: which user last logged in to the IM. The user sig itself comes
 * from the app's backend (txyauth), so no password sign-in runs here.
 */
public class TLSService {

    private static TLSService instance;

    private String lastUserIdentifier;

    private TLSService() {
    }

    public static synchronized TLSService getInstance() {
        if (instance == null) {
            instance = new TLSService();
        }
        return instance;
    }

    /**
     * The identifier of the user who last logged in to the IM, null if nobody has or they have
     * logged out.
     */
    public String getLastUserIdentifier() {
        return lastUserIdentifier;
    }

    void setLastUserIdentifier(String identifier) {
        this.lastUserIdentifier = identifier;
    }

    /**
     * Whether identifier still has to log in to the IM, i.e. is not the user last logged in.
     */
    public boolean needLogin(String identifier) {
        return identifier == null || !identifier.equals(lastUserIdentifier);
    }

    /**
     * Forgets identifier if it is the user last logged in.
     */
    void clearUserInfo(String identifier) {
        if (identifier != null && identifier.equals(lastUserIdentifier)) {
            lastUserIdentifier = null;
        }
    }
}

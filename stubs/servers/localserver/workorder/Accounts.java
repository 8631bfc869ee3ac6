// Stands in for the account store that the app's work-order API server shares with its video API
// server: the work-order server checks tokens and passwords through it.
package localserver.workorder;

public interface Accounts {

    /** The user name (phone) a live token was issued to, or null for an unknown or expired token. */
    String userNameForToken(String token);

    /** A new token for a correct phone and password, or null. */
    String loginToken(String phone, String password);

    /** Sets a new password for the phone (the store's old tokens stay live). */
    void changePassword(String phone, String password);
}

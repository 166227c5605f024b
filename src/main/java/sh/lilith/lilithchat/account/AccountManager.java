package sh.lilith.lilithchat.account;

/**
 * Holds the signed-in user; set by the chat SDK's start, null while nobody is signed in.
 */
public class AccountManager {
    private static final AccountManager sInstance = new AccountManager();

    private volatile Account currentAccount;

    public static AccountManager getInstance() {
        return sInstance;
    }

    public void setCurrentAccount(Account account) {
        currentAccount = account;
    }

    public Account getCurrentAccount() {
        return currentAccount;
    }
}

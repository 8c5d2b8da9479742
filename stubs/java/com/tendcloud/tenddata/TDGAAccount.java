package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for the game-analytics SDK's account: keeps the state it is given and logs it.
 */
public class TDGAAccount {
    public enum AccountType { ANONYMOUS, REGISTERED, TYPE1, TYPE2 }

    private final String accountId;
    private AccountType accountType;
    private int level;
    private String gameServer;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        accountType = type;
        Log.i(TalkingDataGA.TAG, "setAccountType " + accountId + " " + type);
    }

    public void setLevel(int level) {
        this.level = level;
        Log.i(TalkingDataGA.TAG, "setLevel " + accountId + " " + level);
    }

    public void setGameServer(String server) {
        gameServer = server;
        Log.i(TalkingDataGA.TAG, "setGameServer " + accountId + " " + server);
    }
}

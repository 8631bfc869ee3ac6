/*
 * Stores a user choice and a result code, and getSys_mora derives the system choice from the two.
 * A value passed to setSys_mora is returned only when result or user_mora falls outside 1 to 3.
 */
package com.android.ratelvideo.http.entity;

public class MoraEntity {

    private int sys_mora;
    private int user_mora;
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getUser_mora() {
        return user_mora;
    }

    public void setUser_mora(int user_mora) {
        this.user_mora = user_mora;
    }

    // Derives the system's choice from the game result and the user's choice
    public int getSys_mora() {
        // Traced: result 1 maps user 1, 2, 3 to 3, 1, 2; result 2 returns the user's own value;
        // result 3 maps 1, 2, 3 to 2, 3, 1. The getter also writes sys_mora, so the field keeps
        // the derived value afterwards.
        if (result == 1) {
            if (user_mora == 1) {
                sys_mora = 3;
            } else if (user_mora == 2) {
                sys_mora = 1;
            } else if (user_mora == 3) {
                sys_mora = 2;
            }
        } else if (result == 2) {
            if (user_mora == 1) {
                sys_mora = 1;
            } else if (user_mora == 2) {
                sys_mora = 2;
            } else if (user_mora == 3) {
                sys_mora = 3;
            }
        } else if (result == 3) {
            if (user_mora == 1) {
                sys_mora = 2;
            } else if (user_mora == 2) {
                sys_mora = 3;
            } else if (user_mora == 3) {
                sys_mora = 1;
            }
        }
        return sys_mora;
    }

    public void setSys_mora(int sys_mora) {
        this.sys_mora = sys_mora;
    }
}

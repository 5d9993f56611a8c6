/*
 * Part of the Zhangkun channel SDK stand-in: the player's answer to the exit question.
 */
package com.zhangkun.core.interfaces;

public interface ExitCallBack {

    void onExitGame();

    void onContinueGame();
}

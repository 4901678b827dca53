package com.draviren.easylib.modules;

import android.content.Intent;

/**
 * Implemented by the game's activity: opens the chooser for an e-mail that ELHelper composed.
 */
public interface ELEmailDelegate
{
    public void openEmailDialog(Intent intent);
}

/*
 * Same screen as PlainActivity, titled with this activity's title.
 */
package com.evvavia.feigewallet.ui;

public class Settings2Fragment extends PlainActivity {
}

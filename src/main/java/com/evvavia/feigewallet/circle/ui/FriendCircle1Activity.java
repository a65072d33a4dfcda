/*
 * An activity that adds nothing to PlainActivity.
 */
package com.evvavia.feigewallet.circle.ui;

import com.evvavia.feigewallet.ui.PlainActivity;

public class FriendCircle1Activity extends PlainActivity {
}

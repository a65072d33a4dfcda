/*
 * Shows PlainActivity's screen under this activity's own title.
 */
package com.evvavia.feigewallet.ui;

public class QRCodeActivity extends PlainActivity {
}

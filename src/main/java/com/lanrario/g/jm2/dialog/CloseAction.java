/*
 * Action step that closes its RateDialog when a sequence reaches it, so the close can run after
 * earlier delays and fades.
 */
package com.lanrario.g.jm2.dialog;

import per.sunmes.lesrb.action.Callback;

final class CloseAction extends Callback {
    private RateDialog rateDialog;

    CloseAction(RateDialog dialog) {
        rateDialog = dialog;
    }

    @Override
    public void run() {
        rateDialog.close();
    }
}

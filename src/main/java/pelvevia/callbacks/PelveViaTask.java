package pelvevia.callbacks;

import com.daldebex.stinktester.PelveVia;

/**
 * Mode 0 plays the loaded reward video; every other mode value shows the pirate dialog.
 */
public final class PelveViaTask implements Runnable {

    public final int mode;
    public final PelveVia plugin;
    
    public PelveViaTask(PelveVia plugin, int mode) {
        this.mode = mode;
        this.plugin = plugin;
    }


    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PelveVia.startRewardVideo(plugin);
                break;
            default:
                PelveVia.openPirateDialog(plugin);
                break;
        }
    }
}

/*
 * Decides, once per instance, whether a delayed legacy lobby connection should fire. It polls the
 * conditions on repeated calls and latches consumed after it fires or after a target call.
 */
package br.com.lorrotra.hubui;

public final class LobbyStartup {
    private boolean consumed;
    private int ticks;
    public boolean connectLegacy152(boolean oldVersion, boolean target, boolean online, String address) {
        if (consumed) return false;
        if (target) {
            consumed = true;
            return false;
        }
        if (!online||!"lobby".equals(address)||!oldVersion) return false;
        // Only calls that pass every condition advance ticks. The 40th such call sees ++ticks
        // equal to 40 and returns true once.
        if (++ticks < 40) return false;
        consumed = true;
        return true;
    }
}

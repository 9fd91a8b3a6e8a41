/*
 * Refreshes the grid after a room reload. needsReload is raised first so that loadData re-reads
 * members from the database, and it is cleared afterwards. Without a grid nothing loads and the
 * flag stays set, so the next onResume reloads instead.
 */
package com.meltavex.concept.android.chat;

class ChatSettingFragment$ReloadUI implements Runnable {

    private ChatSettingFragment fragment;

    ChatSettingFragment$ReloadUI(ChatSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.needsReload = true;
        if (this.fragment.mGridView != null) {
            this.fragment.loadData();
            this.fragment.needsReload = false;

        }

    }

}

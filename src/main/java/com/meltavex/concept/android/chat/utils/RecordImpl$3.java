/*
 * Runnable posted from onRecordUploaded that adds the owning recorder's message to that recorder's
 * chat list adapter.
 */
package com.meltavex.concept.android.chat.utils;

class RecordImpl$3 implements Runnable {

    private RecordImpl owner;
    
    RecordImpl$3(RecordImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.addMessage(owner.message, true);
    }
    
}

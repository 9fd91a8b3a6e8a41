/*
 * Runnable posted to the main handler that adds the owning recorder's message to that recorder's
 * chat list adapter.
 */
package com.meltavex.concept.android.chat.utils;

class RecordImpl$1 implements Runnable {

    private RecordImpl owner;
    
    RecordImpl$1(RecordImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.addMessage(owner.message, true);
    }
    
}

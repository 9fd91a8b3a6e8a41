/*
 * Empty package-private class with no members.
 */
package com.meltavex.concept.android.music.ugc.audio;

class SoundPlayer$1 {

}

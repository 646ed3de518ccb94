// Stand-in for the Baidu TTS SDK (com.baidu.tts): only the members this app calls.
package com.baidu.tts.client;

/** How the synthesizer is set up; MIX uses the online engine and falls back to the offline one. */
public enum TtsMode {
    MIX
}

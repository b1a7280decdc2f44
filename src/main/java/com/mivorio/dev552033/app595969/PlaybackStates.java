/*
 * Nests an enum of four states: stopped, preparing, playing and paused.
 */
package com.mivorio.dev552033.app595969;

public final class PlaybackStates {
 enum State {
  Stopped,
  Preparing,
  Playing,
  Paused
 }
}

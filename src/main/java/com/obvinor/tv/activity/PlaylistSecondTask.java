package com.obvinor.tv.activity;

/**
 * Runnable wrapper for the second owner's deferred step.
 */
final class PlaylistSecondTask implements Runnable {
    private final PlaylistManagerActivity$2 owner;

    private PlaylistSecondTask(PlaylistManagerActivity$2 owner) {
        this.owner = owner;
    }

    public static Runnable create(PlaylistManagerActivity$2 owner) {
        return new PlaylistSecondTask(owner);
    }

    @Override
    public void run() {
        PlaylistManagerActivity$2.access$2800(owner);
    }
}

package com.obvinor.tv.activity;

/**
 * Runnable wrapper for the owner's deferred step.
 */
final class PlaylistTask implements Runnable {
    private final PlaylistManagerActivity$1 owner;

    private PlaylistTask(PlaylistManagerActivity$1 owner) {
        this.owner = owner;
    }

    public static Runnable create(PlaylistManagerActivity$1 owner) {
        return new PlaylistTask(owner);
    }

    @Override
    public void run() {
        PlaylistManagerActivity$1.access$2800(owner);
    }
}

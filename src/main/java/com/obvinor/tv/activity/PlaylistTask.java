/*
 * Defers PlaylistManagerActivity.onPlaylistRenamed for the activity stored at construction; run()
 * performs that one call.
 */
package com.obvinor.tv.activity;

final class PlaylistTask implements Runnable {
    private final PlaylistManagerActivity owner;

    private PlaylistTask(PlaylistManagerActivity owner) {
        this.owner = owner;
    }

    public static Runnable create(PlaylistManagerActivity owner) {
        return new PlaylistTask(owner);
    }

    @Override
    public void run() {
        PlaylistManagerActivity.onPlaylistRenamed(owner);
    }
}

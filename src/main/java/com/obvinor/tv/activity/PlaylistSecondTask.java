/*
 * Runnable that calls PlaylistManagerActivity.onPlaylistRemoved with the activity captured at
 * creation. It differs from PlaylistTask only in that target.
 */
package com.obvinor.tv.activity;

final class PlaylistSecondTask implements Runnable {
    private final PlaylistManagerActivity owner;

    private PlaylistSecondTask(PlaylistManagerActivity owner) {
        this.owner = owner;
    }

    public static Runnable create(PlaylistManagerActivity owner) {
        return new PlaylistSecondTask(owner);
    }

    @Override
    public void run() {
        PlaylistManagerActivity.onPlaylistRemoved(owner);
    }
}

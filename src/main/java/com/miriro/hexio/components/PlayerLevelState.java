/*
 * Records a player's progress on one level: best time, solve state, lock flag and whether the coin
 * reward was given. Instances have no setters; they are made through Builder, and a changed copy
 * is made with new Builder(existing), the chained setters and build().
 */
package com.miriro.hexio.components;

public class PlayerLevelState {
    private String levelId;
    private float bestTime;
    private State state;
    private boolean locked;
    private boolean hasReceivedCoinReward;

    public float getBestTime() {
        return bestTime;
    }

    public String getLevelId() {
        return levelId;
    }

    public State getState() {
        return state;
    }

    public boolean isHasReceivedCoinReward() {
        return hasReceivedCoinReward;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Starts bestTime at Float.MAX_VALUE, so any real time compares lower; the Builder route
     * defaults it to 0 instead.
     */
    private PlayerLevelState() {
        bestTime = Float.MAX_VALUE;
    }

    private PlayerLevelState(Builder builder){
        this.levelId = builder.levelId;
        this.bestTime = builder.bestTime;
        this.state = builder.state;
        this.locked = builder.locked;
        this.hasReceivedCoinReward = builder.hasReceivedCoinReward;
    }

    public static class Builder {
        private final String levelId;
        private float bestTime;
        private State state;
        private boolean locked;
        private boolean hasReceivedCoinReward;

        /**
         * Starts unsolved, with best time 0 and no reward; the id is fixed here, and the other
         * fields can be changed by the chained methods.
         */
        public Builder(String levelId, boolean locked) {
            this.levelId = levelId;
            this.bestTime = 0.0f;
            this.state = State.UNSOLVED;
            this.locked = locked;
            this.hasReceivedCoinReward = false;
        }

        public PlayerLevelState build() {
            return new PlayerLevelState(this);
        }

        public Builder locked(boolean locked) {
            this.locked = locked;
            return this;
        }

        public Builder personalBestTimeToComplete(float bestTime) {
            this.bestTime = bestTime;
            return this;
        }

        public Builder receivedCoinReward(boolean hasReceivedCoinReward) {
            this.hasReceivedCoinReward = hasReceivedCoinReward;
            return this;
        }

        public Builder state(State state) {
            this.state = state;
            return this;
        }

        /**
         * Copies every field of an existing state, keeping its id, so single values can be altered
         * before rebuilding.
         */
        public Builder(PlayerLevelState state) {
            this.levelId = state.levelId;
            this.bestTime = state.bestTime;
            this.state = state.state;
            this.locked = state.isLocked();
            this.hasReceivedCoinReward = state.hasReceivedCoinReward;
        }
    }

    /**
     * Each state carries a one-letter short name, U, P or S, returned by getShortname.
     */
    public enum State {
        UNSOLVED ("U"),
        PARTIALLY_SOLVED ("P"),
        COMPLETELY_SOLVED ("S");

        private String shortname;

        State(String shortname) {
            this.shortname = shortname;
        }

        public String getShortname() {
            return shortname;
        }
    }
}

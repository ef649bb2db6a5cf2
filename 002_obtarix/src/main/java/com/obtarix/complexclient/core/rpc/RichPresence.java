/*
 * The server part of the presence that updateGameStateRichPresence keeps: whether the player is on
 * the Complex server, the shard text and the population text.
 */
package com.obtarix.complexclient.core.rpc;

/**
 * The fields are final and take the builder's values at build time, so later builder calls do not
 * change a built presence.
 */
public class RichPresence {
    public final boolean complex;
    public final String shardText;
    public final String population;

    private RichPresence(Builder builder) {
        this.complex = builder.complex;
        this.shardText = builder.shardText;
        this.population = builder.population;
    }

    public static class Builder {
        /**
         * complex starts false and the two texts start null until they are set.
         */
        private boolean complex;
        private String shardText;
        private String population;

        public Builder setComplex(boolean complex) {
            this.complex = complex;
            return this;
        }

        public Builder setShardText(String shardText) {
            this.shardText = shardText;
            return this;
        }

        /**
         * Sets the shard text back to null, the same state as never setting it.
         */
        public Builder removeShardButton() {
            this.shardText = null;
            return this;
        }

        public Builder setPopulation(String population) {
            this.population = population;
            return this;
        }

        /**
         * Sets the population back to null, as if it had never been set.
         */
        public Builder removePopulation() {
            this.population = null;
            return this;
        }

        /**
         * Each call makes a new object, so one builder can produce several presences.
         */
        public RichPresence build() {
            return new RichPresence(this);
        }
    }
}

// Stand-in for the discontinued Unity Mediation SDK (com.unity3d.mediation): the configuration builder, which keeps
// only the listener (the game id is not used).
package com.unity3d.mediation;

public class InitializationConfiguration {
    IInitializationListener initializationListener;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final InitializationConfiguration configuration = new InitializationConfiguration();

        public Builder setGameId(String gameId) {
            return this;
        }

        public Builder setInitializationListener(IInitializationListener listener) {
            configuration.initializationListener = listener;
            return this;
        }

        public InitializationConfiguration build() {
            return configuration;
        }
    }
}

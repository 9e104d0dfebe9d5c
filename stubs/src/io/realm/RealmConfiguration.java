// Stands in for Realm's io.realm.RealmConfiguration (Realm cannot run off a device). The in-memory store keeps no file
// and no schema, so the schema version and the migration setting are checked and then have nothing to act on.
package io.realm;

public class RealmConfiguration {

    RealmConfiguration() {
    }

    public static class Builder {

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}

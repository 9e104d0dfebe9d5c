/*
 * Immutable key pairing a name with an enabled flag. equals and hashCode use the same two fields,
 * so equal keys always hash alike in maps and sets.
 */
package unnamed;

class CacheKey {

    public final String name;
    public final boolean enabled;

    CacheKey(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CacheKey cacheKey = (CacheKey) o;

        // A null name matches only another null name, and the flags must also match.
        return enabled == cacheKey.enabled && (name != null ? name.equals(cacheKey.name) : cacheKey.name == null);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Example: name "a" (hash 97) with enabled true gives 31 * 97 + 1 = 3008.
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }
}

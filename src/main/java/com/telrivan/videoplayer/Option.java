package com.telrivan.videoplayer;

/**
 * One engine setting (category, name, value) for the players, added through
 * VideoInfo.addOption. The framework MediaPlayer that does the playing has no such settings, so an
 * option is kept (and logged when PlayerFlags.enabled) but changes nothing.
 */
public final class Option {
    private final int category;
    private final String name;
    /**
     * value is only printed by toString; equals and hashCode ignore it.
     */
    private final Long value;

    private Option(int category, String name, Long value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public static Option create(int category, String name, Long value) {
        return new Option(category, name, value);
    }

    /**
     * Options with the same category and name are the same setting, so adding one again replaces
     * it instead of piling up copies.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Option)) {
            return false;
        }
        Option other = (Option) o;
        // value is left out, so a new value for the same setting counts as equal.
        return category == other.category && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals; a null name hashes as 0.
        return 31 * category + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return category + ":" + name + "=" + value;
    }
}

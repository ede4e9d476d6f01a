package syrodor.vladmin;

import syrodor.util.ObservableProperties;

import java.util.Properties;

/**
 * An observable properties list holding a global program setting of a
 * {@link ProblemModel}.
 */
public final class SettingsProperties extends ObservableProperties {
    
    public SettingsProperties() {
        super();
    }
    
    /**
     * Builds a settings list whose lookups fall back on the given defaults, as handled by
     * ObservableProperties.
     */
    public SettingsProperties(Properties defaults) {
        super(defaults);
    }
}

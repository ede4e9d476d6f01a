/*
 * Holds properties through ObservableProperties, optionally over a Properties defaults table
 * passed to the superclass.
 */
package syrodor.vladmin;

import syrodor.util.ObservableProperties;

import java.util.Properties;

public final class Settings 
  extends ObservableProperties
{

  public Settings()
  {
  }

  public Settings(Properties defaults)
  {
    super(defaults);
  }
}

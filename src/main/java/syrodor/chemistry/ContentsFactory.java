package syrodor.chemistry;

/**
 *  Makes the vessels (Contents) by type number, as the workbench's glassware tools number them,
 *  or by name, as the stockroom names them.
 */
public final class ContentsFactory {
  // One row per type number 1-22: name, view kind, capacity (L), empty mass (g), and the flags
  // heatable, standalone and mass-based.
  private static final Object[][] TYPES = {
    { "600mL Beaker",             1, 0.600,  190.0, true,  true,  false },
    { "250mL Beaker",             7, 0.250,  100.0, true,  true,  false },
    { "3L Carboy",                2, 3.000, 1500.0, false, true,  false },
    { "2500mL Bottle",            2, 2.500, 1100.0, false, true,  false },
    { "Wash Bottle",              5, 0.500,   60.0, false, true,  false },
    { "100mL Bottle",            13, 0.100,   90.0, false, true,  false },
    { "250mL Erlenmeyer",         4, 0.250,  120.0, true,  true,  false },
    { "500mL Erlenmeyer",         3, 0.500,  200.0, true,  true,  false },
    { "50mL Graduated Cylinder", 12, 0.050,   70.0, false, true,  false },
    { "50mL Buret",              10, 0.050,   80.0, false, false, false },
    { "10mL Graduated Cylinder", 11, 0.010,   30.0, false, true,  false },
    { "5mL Pipet",                8, 0.005,   10.0, false, false, true  },
    { "10mL Pipet",               9, 0.010,   15.0, false, false, true  },
    { "25mL Pipet",              14, 0.025,   25.0, false, false, true  },
    { "Dropper",                 15, 0.002,    5.0, false, false, true  },
    { "Solid Bottle",            16, 0.100,   80.0, false, true,  true  },
    { "100mL Volumetric",        17, 0.100,   60.0, false, true,  false },
    { "250mL Volumetric",        18, 0.250,   95.0, false, true,  false },
    { "50mL Volumetric",         19, 0.050,   40.0, false, true,  false },
    { "500mL Volumetric",        20, 0.500,  160.0, false, true,  false },
    { "Weighing Boat",           21, 0.050,    2.0, false, true,  true  },
    { "Test Tube",                6, 0.020,   12.0, true,  false, false },
  };

  private ContentsFactory() {}

  /** @return A new vessel of that type number, 1-22. */
  public static final Contents create(int type) {
    Object[] row = TYPES[type - 1];
    return new Contents(type, (String) row[0], ((Integer) row[1]).intValue(),
                        ((Double) row[2]).doubleValue(), ((Double) row[3]).doubleValue(),
                        ((Boolean) row[4]).booleanValue(), ((Boolean) row[5]).booleanValue(),
                        ((Boolean) row[6]).booleanValue());
  }

  /**
   *  @param name A type number, or a vessel name compared without case and spaces, so that the
   *  stockroom's "250mlErlenmeyer" or "3lCarboy" name the "250mL Erlenmeyer" and "3L Carboy".
   *  @return A new vessel, or null for an unknown name.
   */
  public static final Contents create(String name) {
    String key = name.replaceAll(" ", "");
    for (int type = 1; type <= TYPES.length; type++)
      if (key.equalsIgnoreCase(((String) TYPES[type - 1][0]).replaceAll(" ", ""))
          || key.equals(Integer.toString(type)))
        return create(type);
    return null;
  }
}

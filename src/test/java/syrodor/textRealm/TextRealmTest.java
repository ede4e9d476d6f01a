/*
 * Checks the text realm opened from the default assignment. RealmManager finds it under its name,
 * and paths resolve to cabinet entries whose content is a Solution. Drivers or filesystems that
 * cannot be opened, paths that do not exist and entries outside any realm are all refused.
 */
package syrodor.textRealm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import syrodor.chemistry.Component;
import syrodor.chemistry.Solution;
import syrodor.realm.DefaultAssignment;
import syrodor.realm.Realm;
import syrodor.realm.RealmException;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.CabinetEntry;
import syrodor.realm.filesystem.FileEntry;

import org.junit.Test;

public class TextRealmTest {

    @Test
    public void findsTheDefaultStockroomsSodiumHydroxide() throws Exception {
        Realm realm = DefaultAssignment.openRealm();
        assertEquals(realm, RealmManager.getRealm("default"));
        assertNull(RealmManager.getRealm("none"));

        CabinetEntry entry = realm.getTextRealm().findEntry("/stockroom/Strong-bases/1M NaOH");
        assertEquals("solution/250mlErlenmeyer", entry.getType());
        assertEquals("/stockroom/Strong-bases/1M NaOH", entry.getPath());
        assertEquals(realm, entry.getRealm());

        Solution naoh = (Solution) entry.getContent();
        assertEquals("1M NaOH", naoh.getName());
        assertEquals(0.1, naoh.getVolume(), 0.001);
        assertEquals("250mL Erlenmeyer", naoh.getSolvent().getName());
        // The starting values make a missing species fail its check. Sodium stays 0 against the
        // expected 1.0, and hydrogen stays 1, so -log10 gives 0, far from 14.
        double sodium = 0, hydrogen = 1;
        for (int i = 0; i < naoh.getSpeciesCount(); i++) {
            Component c = naoh.getSpecies(i);
            if (c.getSpecies().getId() == 3) sodium = c.getConcentration();
            if (c.getSpecies().getId() == 1) hydrogen = c.getConcentration();
        }
        assertEquals(1.0, sodium, 1e-6);
        // -log10 of 1e-14 is 14; the 0.2 tolerance accepts a hydrogen concentration between about
        // 6.3e-15 and 1.6e-14.
        assertEquals(14.0, -Math.log10(hydrogen), 0.2);
    }

    @Test
    public void refusesWhatItCannotOpenOrFind() throws Exception {
        TextRealm realm = DefaultAssignment.openRealm().getTextRealm();
        assertNull(realm.findEntry("/stockroom/Strong-bases/2M KOH"));
        assertNull(realm.findEntry("/stockroom/Distilled Water/x"));
        // One row names a driver class that does not exist, the other a real driver with a
        // filesystem file that does not exist. Both must end in RealmException and leave nothing
        // registered under "bad".
        String[][] bad = { { "syrodor.textRealm.NoDriver", "assignments/default/filesystem.xml" },
                           { "syrodor.textRealm.TextRealm", "assignments/none/filesystem.xml" } };
        for (int i = 0; i < bad.length; i++) {
            try {
                RealmManager.openRealm("bad", bad[i][0], bad[i][1]);
                fail(bad[i][0] + " opened " + bad[i][1]);
            } catch (RealmException e) { }
        }
        assertNull(RealmManager.getRealm("bad"));
        try {
            // An entry never added to a realm's tree has no realm, and asking for one throws
            // rather than returning null.
            new FileEntry("loose", "file").getRealm();
            fail("an entry outside any realm has a realm");
        } catch (RealmException e) { }
    }
}

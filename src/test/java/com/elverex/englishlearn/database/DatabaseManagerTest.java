/*
 * Checks that DatabaseManager.updateReview leaves its database closed afterwards and that the
 * written value reads back through getAllData.
 */
package com.elverex.englishlearn.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elverex.englishlearn.AppTest;
import com.elverex.englishlearn.ApplicationClass;

import org.junit.Test;

public class DatabaseManagerTest extends AppTest {
    @Test
    public void updatesCloseTheDatabaseTheyOpen() {
        ApplicationClass.copy_db();
        DatabaseManager manager = new DatabaseManager();
        manager.updateReview("flashcard", 3, 2);
        assertFalse(manager.database.isOpen());
        // Runs after the close check and expects the entry at list index 2 to hold 2, the last
        // argument passed to updateReview.
        assertEquals(2, manager.getAllData().get(2).getcorrect());
    }
}

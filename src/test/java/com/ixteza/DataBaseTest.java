/*
 * Checks two SQLite helpers directly against the application context: the notification store and
 * the package restriction store. Each test writes rows, reads them back and then calls clearTables
 * to show that both tables are emptied.
 */
package com.ixteza;

import com.ixteza.database.NotificationDataBase;
import com.ixteza.database.PackageRestrictionDataBase;
import com.ixteza.dto.NotificationDTO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class DataBaseTest extends AppTest {

    @Test
    public void notificationsAreKeptInOrderAndCleared() {
        NotificationDataBase dataBase = new NotificationDataBase(RuntimeEnvironment.getApplication());
        dataBase.addData(new NotificationDTO("Sale", "Up to 30% off", "", "message", "{}"));
        dataBase.addData(new NotificationDTO("Mug", "Back in stock", "http://localhost/media/mug.png", "product", "{\"product\":{\"pId\":\"p6\"}}"));

        assertEquals(2, dataBase.checkTotalCount());
        // Rows come back in insertion order, so index 1 is the second notification added, with all
        // five fields round-tripped unchanged.
        NotificationDTO second = dataBase.getData().get(1);
        assertEquals("Mug", second.getTitle());
        assertEquals("Back in stock", second.getSubTitle());
        assertEquals("http://localhost/media/mug.png", second.getImageUrl());
        assertEquals("product", second.getType());
        assertEquals("{\"product\":{\"pId\":\"p6\"}}", second.getPayload());

        dataBase.clearTables();
        assertEquals(0, dataBase.checkTotalCount());
    }

    @Test
    public void addonsAndModulesAreKeptApartAndCleared() {
        PackageRestrictionDataBase dataBase = new PackageRestrictionDataBase(RuntimeEnvironment.getApplication());
        dataBase.addData("WISHLIST");
        dataBase.addData("PRODUCT_ATTRIBUTES");
        // Modules go to their own list through addModuleData and never appear among the addons.
        dataBase.addModuleData("PAYTM");

        assertEquals(Arrays.asList("WISHLIST", "PRODUCT_ATTRIBUTES"), dataBase.getAddonData());
        assertEquals(Arrays.asList("PAYTM"), dataBase.getModuleData());
        // The total counts only the two addons; the PAYTM module is not included in it.
        assertEquals(2, dataBase.checkTotalCount());

        dataBase.clearTables();
        assertEquals(0, dataBase.getAddonData().size());
        // clearTables empties the addon and module lists alike.
        assertEquals(0, dataBase.getModuleData().size());
    }
}

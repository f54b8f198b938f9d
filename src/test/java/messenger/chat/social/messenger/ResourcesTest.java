package messenger.chat.social.messenger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void pinnedIdsKeepTheirValues() {
        assertEquals(0x7F0902F2, R.id.zoom);
        assertEquals("zoom", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(0x7F0902F2));
    }
}

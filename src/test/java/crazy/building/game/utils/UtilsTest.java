/*
 * Checks that Utils.ToDegress360 converts radians to degrees wrapped into 0 up to 360.
 */
package crazy.building.game.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {
	@Test
	public void anglesMapIntoZeroTo360() {
		assertEquals(90, Utils.ToDegress360(Math.PI / 2), 1e-9);
		assertEquals(270, Utils.ToDegress360(-Math.PI / 2), 1e-9);
		// -710 plus two turns (720) gives 10.
		assertEquals(10, Utils.ToDegress360(Math.toRadians(-710)), 1e-9);
		// The test expects a full turn to give 0, not 360.
		assertEquals(0, Utils.ToDegress360(2 * Math.PI), 1e-9);
	}
}

package crazy.building.game.utils;

public class Utils {
	
	// Converts an angle in radians to degrees in the range [0, 360)
	public static double ToDegress360(double angle) {
		// Inner % keeps sign, so adding 360 lifts negatives: -90 becomes 270.
		return (360 + Math.toDegrees(angle) %360) % 360;
	}
}

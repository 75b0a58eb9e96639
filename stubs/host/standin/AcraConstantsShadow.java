/*
 * Part of the host, not of the app: Robolectric instruments android.os.Build, which then holds a
 * public instance field that a device's Build does not have. ACRA's report collects Build's public
 * fields with Field.get(null); that field throws, the collection stops, and the report arrives
 * without BUILD and every field after it, custom data included. This shadow of ACRA's constants
 * collector, named in robolectric.properties (which also has ACRA's package instrumented, so that
 * it applies), collects the static fields alone, as a device's Build holds no other.
 */
package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@Implements(className = "org.acra.collector.ReflectionCollector")
public class AcraConstantsShadow {

	@Implementation
	protected static String collectConstants(Class<?> someClass, String prefix) {
		StringBuilder result = new StringBuilder();
		for (Field field : someClass.getFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			if (prefix != null && prefix.length() > 0) {
				result.append(prefix).append('.');
			}
			result.append(field.getName()).append('=');
			try {
				result.append(field.get(null));
			} catch (IllegalAccessException e) {
				result.append("N/A");
			}
			result.append('\n');
		}
		return result.toString();
	}
}

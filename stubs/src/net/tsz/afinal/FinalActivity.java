// Stand-in for afinal's net.tsz.afinal.FinalActivity: only its static view injection.
package net.tsz.afinal;

import android.view.View;

import java.lang.reflect.Field;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity {

	/** Sets every field of injectedSource marked @ViewInject(id) to sourceView.findViewById(id). */
	public static void initInjectedView(Object injectedSource, View sourceView) {
		for (Field field : injectedSource.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject != null) {
				try {
					field.setAccessible(true);
					field.set(injectedSource, sourceView.findViewById(inject.id()));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}

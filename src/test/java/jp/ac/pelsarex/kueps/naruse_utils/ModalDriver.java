package jp.ac.pelsarex.kueps.naruse_utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.Timer;

/** Acts on a modal dialog from the event thread, as a user would, while the caller is blocked. */
class ModalDriver
{
	/** Runs action once a showing window holds a component of the given type. */
	static <T> void whenShowing(Class<T> type, Consumer<T> action)
	{
		Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for (Window window : Window.getWindows())
			{
				T found = window.isShowing() ? find(window, type) : null;
				if (found != null)
				{
					timer.stop();
					action.accept(found);
					return;
				}
			}
		});
		timer.start();
	}

	static <T> T find(Component component, Class<T> type)
	{
		if (type.isInstance(component)) return type.cast(component);
		if (component instanceof Container)
		{
			for (Component child : ((Container) component).getComponents())
			{
				T found = find(child, type);
				if (found != null) return found;
			}
		}
		return null;
	}
}

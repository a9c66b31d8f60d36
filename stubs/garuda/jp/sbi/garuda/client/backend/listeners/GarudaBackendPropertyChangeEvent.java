// Stand-in for the Garuda client library: an event of the backend with two properties, kept as
// the old and new values of the PropertyChangeEvent.
package jp.sbi.garuda.client.backend.listeners;

import java.beans.PropertyChangeEvent;

@SuppressWarnings("serial")
public class GarudaBackendPropertyChangeEvent extends PropertyChangeEvent {

	public GarudaBackendPropertyChangeEvent(Object source, String name, Object first, Object second) {
		super(source, name, first, second);
	}

	public Object getFirstProperty() {
		return getOldValue();
	}

	public Object getSecondProperty() {
		return getNewValue();
	}
}

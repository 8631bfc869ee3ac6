/*
 * Stands in for RoboBinding 0.8.5-0.8.8's AbstractPresentationModel, which 0.8.14 no longer has:
 * the base of the app's presentation models, around a PresentationModelChangeSupport.
 */
package org.robobinding.presentationmodel;

public abstract class AbstractPresentationModel implements HasPresentationModelChangeSupport {
    private final PresentationModelChangeSupport changeSupport = new PresentationModelChangeSupport(this);

    @Override
    public PresentationModelChangeSupport getPresentationModelChangeSupport() {
        return changeSupport;
    }

    protected void firePropertyChange(String propertyName) {
        changeSupport.firePropertyChange(propertyName);
    }

    public void refreshPresentationModel() {
        changeSupport.refreshPresentationModel();
    }
}

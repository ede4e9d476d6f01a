package syrodor.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class ObservableProperties extends Properties {

  private Vector listeners = new Vector();

  public ObservableProperties(){
  }

  public ObservableProperties(Properties props){
    for (Enumeration e = props.keys(); e.hasMoreElements();){
      String key = (String) e.nextElement();
      put(key , props.get(key));
    }
  }

  /**
   * returns the value associated with the key or the defaultValue
   * if none exists
   *
   * @param key is the key to locates the value
   * @param defaultValue is the result to be returned
   * if no value was found for the key
   */
  public final Object getWithDefault(Object key , Object defaultValue){
    Object answer = super.get(key);
    return (answer == null ? defaultValue : answer);
  }

  public Object put(Object key , Object val){
    Object answer = super.put (key , val);
    fireChange(new PropertyChangeEvent(this , key.toString() , answer , val));
    return answer;
  }

  public final Object remove(Object key ){
    Object answer = super.remove (key);
    fireChange(new PropertyChangeEvent(this , key.toString() , answer , null));
    return answer;
  }


  /**
   * adds the listener to this properties collection.
   * The listener will be called on every put and remove.
   *
   * @param l is the listener to add
   */
  public final void addListener(PropertyChangeListener l){
    listeners.addElement(l);
  }

  /**
   * removes the listener from this property collection
   *
   * @param l  is the listener to remove
   */
  public final void removeListener(PropertyChangeListener l){
    listeners.removeElement(l);
  }

  protected final void fireChange(PropertyChangeEvent event){
    for (int i = 0 ; i < listeners.size() ; i++){
      PropertyChangeListener l = (PropertyChangeListener) listeners.elementAt(i);
      l.propertyChange(event);
    }

  }


}

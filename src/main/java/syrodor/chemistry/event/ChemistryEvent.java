/*
 * Event object that carries only its source, passed unchanged to the standard EventObject
 * constructor.
 */
package syrodor.chemistry.event;

import java.util.EventObject;

//////////////////////////////////////////////////////////////////
//
//   Class ChemistryEvent
//
///////////////////////////////////////////////////////////////////
public final class ChemistryEvent extends EventObject {


// Constructor
public ChemistryEvent(Object source) {
    super(source);
}

}

package syrodor.vladmin;

import syrodor.util.ObservableProperties;
import syrodor.util.ObservableVector;
import syrodor.util.VectorEvent;
import syrodor.util.VectorListener;

import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Solution.java, the Solution class, which is essentially an intelligent Hashtable.
 * It keeps track of solution species and concentrations.
 */
public final class Solution extends ObservableProperties {

    // members /////////////////////////////////////////////////////////

	private VectorListener speciesListener =
	    new VectorListener() {
		    // Vector events are re-fired as PropertyChangeEvents from this Solution. The index is
		    // the new value for adds and changes, and the old value for removals.
		    public final void elementAdded( VectorEvent ve ) {
			    forwardSpeciesAdded( Solution.this,
			                         new PropertyChangeEvent( Solution.this,
			                                                  "speciesAdded", null,
			                                                  new Integer( ve.getIndex() ) ) );
		    } // elementAdded

		    public final void elementRemoved( VectorEvent ve ) {
			    forwardSpeciesRemoved( Solution.this,
			                           new PropertyChangeEvent( Solution.this,
			                                                    "speciesRemoved", new Integer( ve.getIndex() ),
			                                                    null ) );
		    } // elementRemoved

		    public final void elementChanged( VectorEvent ve ) {
			    forwardSpeciesChanged( Solution.this,
			                           new PropertyChangeEvent( Solution.this,
			                                                    "speciesChanged", null,
			                                                    new Integer( ve.getIndex() ) ) );
		    } // elementChanged
	    }; // speciesListener

	/**
	 * This forwards concentration vector events in the same way, under "concentration..." property
	 * names.
	 */
	private VectorListener concentrationListener =
	    new VectorListener() {
		    public final void elementAdded( VectorEvent ve ) {
			    forwardConcentrationAdded( Solution.this,
			                               new PropertyChangeEvent( Solution.this,
			                                                        "concentrationAdded", null,
			                                                        new Integer( ve.getIndex() ) ) );
		    }

		    public final void elementRemoved( VectorEvent ve ) {
			    forwardConcentrationRemoved( Solution.this,
			                                 new PropertyChangeEvent( Solution.this,
			                                                          "concentrationRemoved",
			                                                          new Integer( ve.getIndex() ), null ) );
		    }

		    public final void elementChanged( VectorEvent ve ) {
			    forwardConcentrationChanged( Solution.this,
			                                 new PropertyChangeEvent( Solution.this,
			                                                          "concentrationChanged", null,
			                                                          new Integer( ve.getIndex() ) ) );
		    }
	    }; // concentrationListener

	// -------------------------------------------------------------------------
	// construction
	// -------------------------------------------------------------------------

	/**
	 * Constructor accepting a Properties list;
	 */
	public Solution( Properties props ) {
		// transfer args to our properties
		for ( Enumeration e = props.keys(); e.hasMoreElements(); ) {
			// Every key must be a String or this cast fails.
			String key = (String)e.nextElement();
			if ( key.equals( "species" ) || key.equals( "speciesConcentrations" ) ) {
				// Both vectors must be ObservableVectors. They are cloned, so this Solution's
				// listeners are attached to its own copies and never to the source's vectors. All
				// other values are shared, not copied.
				put( key, ( (ObservableVector)props.get( key ) ).clone() );
			} else {
				put( key, props.get( key ) );
			} // if
		} // for

		// for any properties not passed in arguments
		//    set defaults
		if ( get( "species" ) == null ) {
			// After construction both vectors always exist, so getSpecies and
			// getSpeciesConcentrations return non-null for a new Solution.
			put( "species", new ObservableVector() );
		} // if
		if ( get( "speciesConcentrations" ) == null ) {
			put( "speciesConcentrations", new ObservableVector() );
		} // if
	} // constructor

	/**
	 * Overrides put method so we add change listeners to the two ObservableVectors
	 * when they're added to the hashtable.
	 * @param key The hash key.
	 * @param value The object to be stored in the hash.
	 */
	public final Object put( Object key, Object value ) {
		// call the real method
		Object rv = super.put( key, value );

		// if the species or species concentrations vector is added,
		// we need to listens to it
		if ( "species".equals( key ) ) {
			// The listener is detached from the replaced vector so its later edits no longer fire
			// on this Solution. For these two keys, value must be a non-null ObservableVector.
			if ( rv != null ) {
				( (ObservableVector)rv ).removeVectorListener( speciesListener );
			}
			( (ObservableVector)value ).addVectorListener( speciesListener );
		} else if ( "speciesConcentrations".equals( key ) ) {
			if ( rv != null ) {
				( (ObservableVector)rv ).removeVectorListener( concentrationListener );
			}
			( (ObservableVector)value ).addVectorListener( concentrationListener );
		} // if

		// Returns the previous value, as returned by the superclass put.
		return rv;
	} // put

	/**
	 * Overrides clone() method to handle subclass stuff
	 */
	public final Object clone() {
		// The copy constructor gives the clone its own species and concentration vectors, while
		// other values are shared.
		return new Solution( this );
	}

	// -------------------------------------------------------------------------
	// properties
	// -------------------------------------------------------------------------

	/**
	 * Returns the vessel associated with the solution.
	 * @return The vessel string.
	 */
	public final String getVessel() {
		// This default is returned but never stored.
		return (String)getWithDefault( "vessel", "250mlErlenmeyer" );
	} // getVessel

	/**
	 * Sets the vessel for the solution
	 * @param vessel String for the new vessel.
	 */
	public final void setVessel( String vessel ) {
		put( "vessel", vessel );
	} // setVessel

	/**
	 * Returns the volume associated with the solution.
	 * @return A Double object for volume.
	 */
	public final Double getVolume() {
		// A volume of 0.0 is the default and is not stored.
		return (Double)getWithDefault( "volume", new Double( 0.0 ) );
	} // getVolume

	/**
	 * Set the volume
	 * @param volume A Double object for volume.
	 */
	public final void setVolume( Double volume ) {
		put( "volume", volume );
	} // setVolume

	// -------------------------------------------------------------------------
	// other stuff
	// -------------------------------------------------------------------------

	/**
	 * Override toString to return name
	 */
	public final String toString() {
		// Returns null when no "name" has been set.
		return (String)get( "name" );
	}


	/**
	 * Returns the vector of species for this solution.
	 * @return The species vector object.
	 */
	public final Vector getSpecies() {
		// Returns the stored vector itself, so edits made through it fire change events on this
		// Solution.
		return (Vector)get( "species" );
	} // getSpecies

	/**
	 * Returns the vector of species concentrations for this solution.
	 * @return The species concentrations vector object.
	 */
	public final Vector getSpeciesConcentrations() {
		return (Vector)get( "speciesConcentrations" );
	} // getSpeciesConcentrations

	/**
	 * Each event kind has its own entry point, and all of them pass the event to fireChange
	 * unchanged.
	 */
	static final void forwardSpeciesAdded( Solution parent, PropertyChangeEvent pce ) {
		parent.fireChange( pce );
	}

	static final void forwardSpeciesRemoved( Solution parent, PropertyChangeEvent pce ) {
		parent.fireChange( pce );
	}

	static final void forwardSpeciesChanged( Solution parent, PropertyChangeEvent pce ) {
		parent.fireChange( pce );
	}

	static final void forwardConcentrationAdded( Solution parent, PropertyChangeEvent pce ) {
		parent.fireChange( pce );
	}

	static final void forwardConcentrationRemoved( Solution parent, PropertyChangeEvent pce ) {
		parent.fireChange( pce );
	}

	static final void forwardConcentrationChanged( Solution parent, PropertyChangeEvent pce ) {
		parent.fireChange( pce );
	}
}

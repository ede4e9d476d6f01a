package syrodor.vladmin;

import syrodor.util.ObservableProperties;
import syrodor.util.ObservableVector;
import syrodor.util.VectorEvent;
import syrodor.util.VectorListener;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * One reaction of a problem: its species and their coefficients, in two parallel vectors.
 * Reactants have negative coefficients and products positive ones. Changes to either vector are
 * re-fired as property changes, as in Solution.
 */
public final class ProblemFile extends ObservableProperties {

	private VectorListener vectorListener =
	    new VectorListener() {
		    public final void elementAdded( VectorEvent ve ) {
			    fireChange( new PropertyChangeEvent( ProblemFile.this, "speciesAdded", null,
			                                         new Integer( ve.getIndex() ) ) );
		    }

		    public final void elementRemoved( VectorEvent ve ) {
			    fireChange( new PropertyChangeEvent( ProblemFile.this, "speciesRemoved",
			                                         new Integer( ve.getIndex() ), null ) );
		    }

		    public final void elementChanged( VectorEvent ve ) {
			    fireChange( new PropertyChangeEvent( ProblemFile.this, "speciesChanged", null,
			                                         new Integer( ve.getIndex() ) ) );
		    }
	    };

	/**
	 * An empty reaction.
	 */
	public ProblemFile() {
		put( "species", new ObservableVector() );
		put( "speciesCoefficients", new ObservableVector() );
	}

	/**
	 * Listens to the two vectors, and stops listening to the ones they replace.
	 */
	public final Object put( Object key, Object value ) {
		Object rv = super.put( key, value );
		if ( "species".equals( key ) || "speciesCoefficients".equals( key ) ) {
			if ( rv != null ) {
				( (ObservableVector)rv ).removeVectorListener( vectorListener );
			}
			( (ObservableVector)value ).addVectorListener( vectorListener );
		}
		return rv;
	}

	/**
	 * The copy has vectors of its own holding the same species and coefficients.
	 */
	public final Object clone() {
		ProblemFile copy = new ProblemFile();
		copy.put( "species", ( (ObservableVector)getSpecies() ).clone() );
		copy.put( "speciesCoefficients", ( (ObservableVector)getSpeciesCoefficients() ).clone() );
		return copy;
	}

	/**
	 * True when the reaction has no species.
	 */
	public final boolean isEmpty() {
		return getSpecies().isEmpty();
	}

	public final Vector getSpecies() {
		return (Vector)get( "species" );
	}

	public final Vector getSpeciesCoefficients() {
		return (Vector)get( "speciesCoefficients" );
	}

	/**
	 * The equation, reactants = products, each term with its coefficient when that is not 1.
	 */
	public final String toString() {
		StringBuffer left = new StringBuffer();
		StringBuffer right = new StringBuffer();
		Vector species = getSpecies();
		for ( int i = 0; i < species.size(); i++ ) {
			Double c = (Double)getSpeciesCoefficients().elementAt( i );
			double amount = ( c == null ) ? 1 : c.doubleValue();
			StringBuffer side = ( amount < 0 ) ? left : right;
			if ( side.length() > 0 ) side.append( " + " );
			amount = Math.abs( amount );
			if ( amount != 1 ) side.append( ( amount % 1 == 0 ) ? String.valueOf( (long)amount ) : String.valueOf( amount ) ).append( ' ' );
			side.append( species.elementAt( i ) );
		}
		return left + " = " + right;
	}
}

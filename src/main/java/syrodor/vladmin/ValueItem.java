package syrodor.vladmin;

/**
 * Pairs a numeric value with its ProblemSource. There are no setters, so both are fixed once
 * built.
 */
final class ValueItem
{
	private Double						value;
	private ProblemSource					item;

	/**
	 * Constructs the <code>ValueItem</code> with a value and source item.
	 */
	ValueItem(ListPanel listPanel, Double value, ProblemSource item)
	{
		this.value = value;
		this.item = item;
	}

	final Double getValue()
	{
		return value;
	}

	final ProblemSource getItem()
	{
		return item;
	}
}

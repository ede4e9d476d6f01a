package syrodor.vladmin;

/**
 * <code>DocumentFactory</code> is used to get a new DocumentFrame based on a Document.
 */
public final class DocumentFactory
{
	public static final DocumentFrame create(VLAdmin admin, Document2 document) throws Exception
	{
		if(document instanceof ProblemModel)
		{
			return new ProblemFrame(admin, (ProblemModel) document);
		}

		// Any document other than a ProblemModel gives null, so callers must check the result.
		return null;
	}
}

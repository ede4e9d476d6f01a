/*
 * Holds the title, URL, author and description of a problem as strings, given directly or copied
 * from a ProblemModel. A model's name becomes the title and its path becomes the URL. An entry
 * built from a model keeps that model, so refresh can copy its current values again; an entry
 * built from four strings has no model, and refresh leaves it unchanged.
 */
package syrodor.vladmin;

/**
 * A recent problem entry holding the title, URL, author and description
 * of a problem.
 */
public final class ProblemEntry {
    
    private String title = "";
    
    private String author = "";
    
    private String description = "";
    
    private String url = "";
    
    // The problem model this entry was created from, if any.
    private ProblemModel model = null;
 
    /**
     * The model must not be null, because its getters are called before anything else runs.
     */
    public ProblemEntry(ProblemModel model) {
        this(model.getName(), model.getPath(), 
             model.getAuthor(), model.getDescription());
        // Set only after delegating, because the four-string constructor leaves model null.
        this.model = model;
    }
    
    public ProblemEntry(String title, String url, String author,
                        String description) {
        this.title = title;
        this.author = author;
        this.description = description;
        this.url = url;
    }
    
    public final ProblemModel getModel() {
        return this.model;
    }
    
    public final void refresh() {
        if (this.model != null) {
            this.title = model.getName();
            this.author = model.getAuthor();
            this.url = model.getPath();
            this.description = model.getDescription();
        }
    }
    
    public final String getTitle() {
        return this.title;
    }
    
    public final String getAuthor() {
        return this.author;
    }
    
    public final String getDescription() {
        return this.description;
    }
    
    public final String getUrl() {
        return this.url;
    }
}

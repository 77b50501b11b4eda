/*
 * Plain holder of a paper's product id and paper id.
 */
package app.paper.model;

public class PaperInfo {
    public String productId, paperId;
}
